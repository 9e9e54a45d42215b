/*
 * Empty ViewModel; the RepositoryStub parameter is not kept as a property.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.RepositoryStub

class ConfigViewModel(repository: RepositoryStub) : ViewModel()
