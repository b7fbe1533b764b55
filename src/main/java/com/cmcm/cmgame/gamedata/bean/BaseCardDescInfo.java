package com.cmcm.cmgame.gamedata.bean;

/** The description of one card, parsed from its layout entry. */
public class BaseCardDescInfo {
}
