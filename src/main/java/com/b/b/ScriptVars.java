package com.b.b;

public class ScriptVars {
}
