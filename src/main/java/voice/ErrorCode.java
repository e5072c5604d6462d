package voice;

/**
 * What a call's error codes mean on a device, as ErrorCodeRules reads them per manufacturer and
 * model: a normal end, an error, or codes it cannot tell.
 */
public enum ErrorCode {
    CODE_NORMAL,
    CODE_ERROR,
    CODE_UNKNOWN
}
