/*
 * Empty ViewModel; its AuthRepository parameter is neither stored nor used.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.AuthRepository

class AuthViewModel(repository: AuthRepository) : ViewModel()
