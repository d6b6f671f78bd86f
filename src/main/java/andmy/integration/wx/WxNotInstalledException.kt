package andmy.integration.wx

/** WeChat is not installed, so a request can't be sent to it. */
class WxNotInstalledException(message: String = "WeChat is not installed.") : Exception(message)
