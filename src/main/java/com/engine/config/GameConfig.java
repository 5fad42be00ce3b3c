package com.engine.config;

public class GameConfig {
}
