package com.torvoza.forum.wedgit;

/** 遇见页的放大镜动画，同 MagnifyingGlassAnimation */
public class MagnifyAnimation extends MagnifyingGlassAnimation {
}
