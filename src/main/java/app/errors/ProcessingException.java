package app.errors;

/**
 * Une exception au cours du traitement.
 */
@SuppressWarnings("serial")
public class ProcessingException extends Exception {

}
