package model

/** Handed with a screen name to the in-app messages of that screen (ScreenViewModel passes it on). */
interface ScreenCallback
