/*
 * One dot of an explosion, holding position, color, radius and alpha. create places it on an
 * 8-pixel grid inside the exploded view's bounds. update moves it randomly sideways and downward,
 * shrinks it and fades it by the animation fraction.
 */
package com.torvoza.forum.activity.Forum.explosion;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Random;

/**
 * 脉动粒子    脉动：x轴心左右脉动抖动 y坐标向下逐渐消失
 */
public class Particle {
    float posX;
    float posY;
    int color;
    float radius;
    float alpha;

    Rect bounds;

    static Random random = new Random();

    /*
     * 每个particle大小是8*8，color为对应位置的颜色
     */
    public static Particle create(int color, Rect bounds, Point partilePosition) {
        int y = partilePosition.y;
        int x = partilePosition.x;

        Particle particle = new Particle();
        particle.bounds = bounds;       //传入的爆炸View的Rect
        particle.color = color;
        particle.alpha = 1.0f;
        particle.radius = 8;
        // Grid cell (3, 2) sits at left + 24, top + 16.
        particle.posX = bounds.left + x * 8;
        particle.posY = bounds.top + y * 8;
        return particle;
    }

    /**
     * Bounds must be at least 1 wide and 2 tall, because nextInt rejects a zero bound. At factor
     * 0.5, alpha lands between 0.5 and 1.0.
     */
    public void update(float factor) {       //传进来的是当前时段的比例值，递增直到1（到达动画定义的Duration）
        posX += random.nextInt(bounds.width()) * factor * (random.nextFloat() - 0.5f);//x轴心左右脉动抖动
        posY += random.nextInt(bounds.height() / 2) * factor;                         //y坐标向下逐渐消失
        radius -= random.nextInt(2) * factor;                                     //逐渐变小半径
        alpha = (1f - factor) * (1 + random.nextFloat());               //淡出
    }
}
