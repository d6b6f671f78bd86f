// Stand-in for the BGAQRCode scanner library (cn.bingoogolapple.qrcode): which barcode formats to look for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL, ONLY_QR_CODE
}
