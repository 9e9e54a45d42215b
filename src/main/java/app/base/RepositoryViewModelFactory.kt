/*
 * Creates the app's repository-backed view models for ViewModelProvider, passing each one the
 * single BaseRepository this factory was built with. BaseFragment builds one of these around
 * createRepository() when it creates its view model.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.repository.BookmarkRepository
import app.repository.CartRepository
import app.repository.LoginRepository
import app.repository.AuthRepository
import app.repository.ProfileRepository
import app.repository.RepositoryStub
import app.repository.SplashRepository
import app.viewmodel.AuthViewModel
import app.viewmodel.BookmarkViewModel
import app.viewmodel.CartViewModel
import app.viewmodel.ConfigViewModel
import app.viewmodel.LoginViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.SplashViewModel

/**
 * Each view model needs a matching repository: AuthViewModel takes AuthRepository and
 * ConfigViewModel takes RepositoryStub. A mismatched repository throws ClassCastException when
 * the view model is created.
 */
class RepositoryViewModelFactory(private val repository: BaseRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are tried in order and the first match wins. isAssignableFrom is also true for
        // a supertype, so asking for plain ViewModel gets SplashViewModel. A class not listed
        // throws IllegalArgumentException.
        return when {
            modelClass.isAssignableFrom(SplashViewModel::class.java) -> {
                // The `as T` cast is unchecked; it holds because the branch was chosen by
                // modelClass being assignable from this class.
                SplashViewModel(repository as SplashRepository) as T
            }
            modelClass.isAssignableFrom(LoginViewModel::class.java) -> {
                LoginViewModel(repository as LoginRepository) as T
            }
            modelClass.isAssignableFrom(AuthViewModel::class.java) -> {
                AuthViewModel(repository as AuthRepository) as T
            }
            modelClass.isAssignableFrom(ConfigViewModel::class.java) -> {
                ConfigViewModel(repository as RepositoryStub) as T
            }
            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> {
                ProfileViewModel(repository as ProfileRepository) as T
            }
            modelClass.isAssignableFrom(CartViewModel::class.java) -> {
                CartViewModel(repository as CartRepository) as T
            }
            modelClass.isAssignableFrom(BookmarkViewModel::class.java) -> {
                BookmarkViewModel(repository as BookmarkRepository) as T
            }
            else -> throw IllegalArgumentException("------ViewModel Class not found!")
        }
    }
}
