package com.torvoza.forum.event;

/**
 * 跳转打赏
 */
public class RewardEvent {
}
