/*
 * Stores one serialized CartList per product type in app-private internal storage, with the file
 * name chosen by getFileName. readFile deserializes it and falls back to an empty cart on any
 * failure. writeFile serializes a cart and reports success as a boolean. clearFile replaces the
 * file with an empty one. All three share the same name mapping, so a cart written for one type is
 * read back only with that same type.
 */
package com.wd.wdmall.util;

import android.content.Context;

import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.list.CartList;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CartFileUtil {
    public static final String CART_FILE_NAME = "CartJson";

    /**
     * 读取文件内容
     *
     * @param productType [产品类型(0,1,2)]
     * @return CartList 购物车内容，读取失败时返回空购物车
     */
    public static CartList readFile(Context context, int productType) {
        ObjectInputStream _ois = null;
        // Starts as an empty cart so that a missing file, a read error or a failed cast all return
        // an empty cart rather than null.
        CartList _cart = new CartList();
        try {
            _ois = new ObjectInputStream(context.openFileInput(getFileName(productType)));
            _cart = (CartList) _ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (_ois != null) {
                try {
                    _ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return _cart;
    }

    /**
     * 将数据写入文件
     *
     * @param cart        购物车
     * @param productType [产品类型(0,1,2)]
     * @return 是否写入成功
     */
    public static boolean writeFile(Context context, CartList cart, int productType) {
        ObjectOutputStream _oos = null;
        context.getAssets();
        try {
            _oos = new ObjectOutputStream(context.openFileOutput(getFileName(productType),
                    Context.MODE_PRIVATE));
            _oos.writeObject(cart);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (_oos != null) {
                try {
                    _oos.close();
                } catch (IOException e) {
                    // A failure while closing also counts as a failed write, because closing
                    // flushes the serialized bytes still held in the stream.
                    return false;
                }
            }
        }
        return true;
    }

    public static void clearFile(Context context, int productType) {
        File _file = context.getFileStreamPath(getFileName(productType));
        // Only an existing file is recreated; the empty file left behind fails to deserialize in
        // readFile, which then returns an empty cart.
        if (_file.exists()) {
            _file.delete();
            try {
                _file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getFileName(int productType) {
        String _path = CART_FILE_NAME;
        switch (productType) {
            case Constants.CART_LIST_TYPE_BS:
                _path += "BS";
                break;
            case Constants.CART_LIST_TYPE_DM:
                _path += "DM";
                break;
            case Constants.CART_LIST_TYPE_ZY:
                _path += "ZY";
                break;
            // Any other type keeps the bare base name, so a value matching none of the three
            // constants maps to "CartJson".
            default:
                break;
        }
        return _path;
    }
}
