/*
 * ConfirmBottomSheet calls exactly one of these per button tap, after dismissing itself.
 */
package app.bottomsheet

/**
 * The answer given on a [ConfirmBottomSheet].
 */
interface ConfirmSheetListener {
    fun onConfirm()

    fun onCancel()
}
