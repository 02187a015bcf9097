/*
 * Empty FileProvider subclass; all URI sharing behavior comes from FileProvider.
 */
package com.prirara.magiceffectphotoeditor;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
