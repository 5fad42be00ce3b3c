package com.res.data;

public class LevelTable {
}
