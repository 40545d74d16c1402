// Stand-in for Matisse (com.zhihu.matisse.engine.ImageEngine): the image loader a picker grid would use.
package com.zhihu.matisse.engine;

/**
 * 图片加载引擎的类型。这里的选择器交给设备自带的图片选择界面（见 Matisse），它自己画缩略图，
 * 所以这个接口没有方法，实现类（view.GlideEngine）只需声明 implements ImageEngine。
 */
public interface ImageEngine {
}
