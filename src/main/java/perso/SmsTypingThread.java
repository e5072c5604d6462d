/*
 * Fills the code field for PersoEditFragment from a worker thread, moving every view change to the
 * UI thread.
 */
package perso;

// Types the received code one character at a time, then validates it
class SmsTypingThread extends Thread {
    final String number;
    final PersoEditFragment fragment;

    SmsTypingThread(PersoEditFragment f, String value) {
        super();
        this.fragment = f;
        this.number = value;
    }

    @Override
    public void run() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < this.number.length(); i++) {
            buffer.append(this.number.charAt(i));
            this.fragment.navigator.runOnUiThread(() -> SmsTypingThread.this.fragment.codeInput.setText(buffer.toString()));
            try {
                // At 200 ms per character, a six-digit code takes about 1.2 s to type.
                Thread.sleep(200);
            } catch (final Exception ignored) {
            }
        }

        // The click reaches actionClickListener with tag 2, which submits the typed code.
        this.fragment.navigator.runOnUiThread(() -> SmsTypingThread.this.fragment.otpSection.performClick());
    }
}
