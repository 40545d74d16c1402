package com.syletra.skfusionmedia.view;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * 交给 Matisse 选择器的图片加载引擎(Glide)
 */
public class GlideEngine implements ImageEngine {
}
