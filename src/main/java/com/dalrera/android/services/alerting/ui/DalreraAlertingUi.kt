package com.dalrera.android.services.alerting.ui

import interception.UrlInterceptor

/**
 * The alerting SDK's screen settings. The application sets them up once ([newBuilder]): which hosts an alert's web page
 * may open in its own web view, and what may take the page's links first. Before that,
 * [getInstance] throws IllegalStateException (which the alert web view catches: its page then
 * loads every link itself).
 */
class DalreraAlertingUi private constructor(
    private val hostProvider: (String) -> Boolean,
    private val urlInterceptor: UrlInterceptor?
) {

    fun getHostProvider(): (String) -> Boolean = hostProvider

    fun getUrlInterceptor(): UrlInterceptor? = urlInterceptor

    class Builder internal constructor() {
        private var hostProvider: (String) -> Boolean = { false }
        private var urlInterceptor: UrlInterceptor? = null

        fun hostProvider(provider: (String) -> Boolean) = apply { hostProvider = provider }

        fun urlInterceptor(interceptor: UrlInterceptor?) = apply { urlInterceptor = interceptor }

        fun build(): DalreraAlertingUi = DalreraAlertingUi(hostProvider, urlInterceptor).also { instance = it }
    }

    companion object {
        @Volatile
        private var instance: DalreraAlertingUi? = null

        @JvmStatic
        fun newBuilder(): Builder = Builder()

        @JvmStatic
        fun getInstance(): DalreraAlertingUi =
            instance ?: throw IllegalStateException("The alerting SDK's screens are not set up")
    }
}
