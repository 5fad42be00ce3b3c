package com.gamelib.logic;

public class InteractableObject {
}
