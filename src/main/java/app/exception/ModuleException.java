package app.exception;

public class ModuleException extends AppException {

    /**
     * Stays null when the message-only constructor is used.
     */
    private ErrorType errorType;

    public ModuleException(String detailMessage) {
        super(detailMessage);
    }

    public ModuleException(ErrorType errorType, String detailMessage) {
        super(detailMessage);
        this.errorType = errorType;
    }

    public enum ErrorType {
        /**
         * Une erreur irrécupérable est survenue
         */
        FATAL_ERROR,
        /**
         * Le module demandé est inconnu
         */
        UNDEFINED_MODULE,
        /**
         * Les paramètres fournis sont incorrects
         */
        WRONG_PARAMETERS,
        /**
         * Il ne devrait y avoir qu'un seul résultat mais plusieurs sont disponibles
         */
        MORE_THAN_ONE_RESULT
    }
}
