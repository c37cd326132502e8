/*
 * Draws a text code onto a 180x60 bitmap with a light grey background, each character in a random
 * dark colour at a slightly jittered height, then three random lines across it. One shared
 * instance, created on the first getInstance call, keeps the Random used for every picture.
 */
package com.wd.wdmall.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 把服务器给出的验证码文字画成图片（带干扰线）
 */
public class CodeUtil {

    private static final int WIDTH = 180;
    private static final int HEIGHT = 60;
    private static final int FONT_SIZE = 40;
    private static final int LINE_COUNT = 3;

    private static CodeUtil mCodeUtil;
    private Random mRandom = new Random();

    public static CodeUtil getInstance() {
        if (mCodeUtil == null) {
            mCodeUtil = new CodeUtil();
        }
        return mCodeUtil;
    }

    public Bitmap createBitmap(String code) {
        Bitmap _bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas _canvas = new Canvas(_bitmap);
        _canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));

        Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        _paint.setTextSize(FONT_SIZE);
        _paint.setFakeBoldText(true);
        // Splits the width into length+1 columns; for "abcd" step is 36, so characters start at x
        // 18, 54, 90 and 126, and the baseline y falls between 39 and 46. An empty code draws only
        // the lines.
        int _step = WIDTH / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            _paint.setColor(Color.rgb(mRandom.nextInt(120), mRandom.nextInt(120), mRandom.nextInt(120)));
            _canvas.drawText(String.valueOf(code.charAt(i)), _step * i + _step / 2,
                    HEIGHT / 2 + FONT_SIZE / 3 + mRandom.nextInt(8) - 4, _paint);
        }

        _paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            _paint.setColor(Color.rgb(mRandom.nextInt(200), mRandom.nextInt(200), mRandom.nextInt(200)));
            _canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
                    mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), _paint);
        }
        return _bitmap;
    }
}
