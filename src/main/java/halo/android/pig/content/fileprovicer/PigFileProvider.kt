/*
 * Builds shareable uris for local files, with a FileProvider subclass whose authority comes from
 * the app's package name.
 */
package halo.android.pig.content.fileprovicer

import quateria.core.AndMe

import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import java.io.File

class PigFileProvider : FileProvider() {

    companion object {

        @JvmStatic
        fun getUriForFile(file: File): Uri {
            // On API 24 and later a content uri is built, with authority
            // "com.example.PigFileProvider" for package com.example; on older versions a plain
            // file uri is returned.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                FileProvider.getUriForFile(AndMe.getCtx(), authorities, file)
            else
                Uri.fromFile(file)
        }

        val authorities: String
            @JvmStatic
            get() = AndMe.getCtx().packageName + ".PigFileProvider"
    }

}
