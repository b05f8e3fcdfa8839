package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

/**
 * The Shimmer library's animator, under the name the lock screen uses.
 */
public class Shimmer extends com.romainpiel.shimmer.Shimmer {
}
