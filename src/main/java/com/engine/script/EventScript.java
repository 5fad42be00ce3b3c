package com.engine.script;

public class EventScript {
}
