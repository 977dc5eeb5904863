/*
 * Knowledge levels; QuestData saves the ordinal, so the order of the constants matters.
 */
package com.garbedex.vectiscore.capability;

public enum KnowledgeTier { LOCKED, BASIC, MASTER }
