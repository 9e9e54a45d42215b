/*
 * Holds a cart repository for screens that obtain it as a ViewModel.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.CartRepository

class CartViewModel(val repository: CartRepository) : ViewModel()
