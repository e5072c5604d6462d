package com.dalrera.android.services.privacy.model

/**
 * The path by which consents are asked; its name is sent to the privacy web service.
 */
enum class PrivacyParcours {
    REQUEST_OPTIN_ALL,
    REQUEST_OPTIN_DETAILS,
    REQUEST_OPTOUT,
    SETTINGS
}
