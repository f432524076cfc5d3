package app.repository

import app.dorvezo.android.network.ApiInterface
import core.Repository

/**
 * Holds the API client for checkout fields.
 */
class FieldEditorRepository(val api: ApiInterface) : Repository()
