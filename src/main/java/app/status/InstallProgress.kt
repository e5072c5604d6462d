package app.status

/** Where the store's download of a flexible update stands (AppUpdateViewModel.installStateFlow). */
sealed interface InstallProgress {
    data object Idle : InstallProgress
    data class Downloading(val bytesDownloaded: Long, val totalBytesToDownload: Long) : InstallProgress
    data object Downloaded : InstallProgress
}
