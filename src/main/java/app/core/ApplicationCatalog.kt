package app.core

import app.repository.CdnRepository

/**
 * The operator's applications catalogue the app reads (the help screen's apps page): the CDN SDK's
 * repository, set when the application builds that SDK.
 */
object ApplicationCatalog {
    lateinit var applicationService: CdnRepository
}
