package com.syletra.skfusionmedia.utils;

/**
 * 与商城的 ScreenUtils 相同(dp2px 等静态方法继承而来)
 */
public class ScreenUtils extends com.example.shoppinglibrary.utils.ScreenUtils {
}
