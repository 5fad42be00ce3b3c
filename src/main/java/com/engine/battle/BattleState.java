package com.engine.battle;

public class BattleState {
}
