package com.torvoza.forum.entity;

/** 请求定位 */
public class PosEntity {
}
