package speedtest2

import speedtest4.StepFinishedData

/**
 * The defaults describe a test that has not been launched, with zero progress.
 */
data class SpeedTestData(
    val currentStep: SpeedTestStep = SpeedTestStep.NOT_LAUNCHED,
    val currentValue: Long = 0, // Состояние для теста отдельных шагов
    val stepProgress: Float = 0f, // Процент выполнения шага
    val downloadData: StepFinishedData? = null, //  Данные после завершения скачивания
    val uploadData: StepFinishedData? = null //  Данные после завершения отдачи данных
)
