/*
 * Every text defaults to empty, so an unset field shows blank.
 */
package app.bottomsheet

/**
 * The texts a [ConfirmBottomSheet] shows.
 */
class ConfirmSheetConfig {
    var title: String = ""
    var message: String = ""
    var cancelText: String = ""
    var confirmText: String = ""
}
