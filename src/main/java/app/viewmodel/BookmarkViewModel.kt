/*
 * Holds a bookmark repository for screens that obtain it as a ViewModel.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.BookmarkRepository

class BookmarkViewModel(val repository: BookmarkRepository) : ViewModel()
