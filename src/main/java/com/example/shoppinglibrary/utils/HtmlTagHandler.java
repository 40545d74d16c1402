/*
 * Turns a custom tag in Html.fromHtml input into size and color spans. On an opening tag, it
 * pushes the current text length together with the tag's size and color attributes. On the closing
 * tag, it pops them and spans the text written in between. The stack lets nested tags of the same
 * name each keep their own range.
 */
package com.example.shoppinglibrary.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 自定义 Html 标签（如 &lt;myfont size='16px' color='#EE1914'&gt;），按 size（px）和 color 设置字号与颜色
 */
public class HtmlTagHandler implements Html.TagHandler {
    /**
     * Compared without regard to case, so MyFont and myfont both match.
     */
    private final String tagName;
    // 嵌套的标签：开始位置与属性
    private final Deque<Object[]> starts = new ArrayDeque<>();

    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tags of any other name are ignored here.
        if (!tagName.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Attributes attributes = getAttributes(xmlReader);
            String size = attributes == null ? null : attributes.getValue("size");
            String color = attributes == null ? null : attributes.getValue("color");
            // Start, size and color are stored together, so the closing tag can use them after the
            // parser has moved on.
            starts.push(new Object[]{output.length(), size, color});
        } else if (!starts.isEmpty()) {
            Object[] start = starts.pop();
            int from = (Integer) start[0];
            int to = output.length();
            // An empty range gets no spans.
            if (from == to) {
                return;
            }
            String size = (String) start[1];
            String color = (String) start[2];
            if (!TextUtils.isEmpty(size)) {
                try {
                    // size='16px' becomes 16, and '1,600px' loses its comma and becomes 1600;
                    // AbsoluteSizeSpan with one argument takes pixels.
                    int px = Integer.parseInt(size.trim().replace("px", "").replace(",", ""));
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at either end later outside the
                    // span.
                    output.setSpan(new AbsoluteSizeSpan(px), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (NumberFormatException e) {
                    // 字号写错时不设置
                }
            }
            if (!TextUtils.isEmpty(color)) {
                try {
                    // Color.parseColor accepts forms such as #EE1914 or #80EE1914 and throws
                    // IllegalArgumentException for anything it cannot read.
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(color.trim().replace(",", ""))), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException e) {
                    // 颜色写错时不设置
                }
            }
        }
    }

    /**
     * Html 用的 TagSoup 解析器不对外提供当前标签的属性，从它的 theNewElement.theAtts 里取
     */
    private static Attributes getAttributes(XMLReader xmlReader) {
        // Reads private parser fields by reflection; any failure returns null, and the tag then
        // gets no spans.
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            return (Attributes) attsField.get(element);
        } catch (Exception e) {
            return null;
        }
    }
}
