package design

/** Where the login form sits: its side margin and its top and bottom offsets, in dp. */
class LocationConfig(val horizontalMargin: Float, val topOffset: Float, val bottomOffset: Float)
