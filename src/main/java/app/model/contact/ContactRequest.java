/*
 * Serializable contact request built from public mutable fields, with nested enums for contact
 * mode, request category and message type. tag and comment start empty rather than null, mode
 * starts as manuel and enabled starts true. Every other field starts at its Java default until a
 * caller or the Builder sets it.
 */
package app.model.contact;

import java.io.Serializable;

public class ContactRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public String text;
	public Object payload;
	public String tag = "";
	public String comment = "";
	public String label;
	public RequestCategory category;
	public Object extra;
	public boolean notifyByEmail;
	public boolean notifyBySms;
	public ContactMode mode = ContactMode.manuel;
	public boolean enabled = true;
	public String subject;

	public enum ContactMode {
		auto, manuel, none
	}

	public ContactRequest() {
	}

	public enum RequestCategory {

		ADRESSE_CONTACT,
		ADRESSE_FACTU,
		EMAIL_CONTACT,
		EMAIL_FACTU,
		NUMERO_MOBILE_CONTACT,
		NUMERO_FIXE_CONTACT,
		CONSO_OPTIONS_ACHAT,
		PAIEMENT,
		SECOURS,
		SECOURS_PHONE,
		SECOURS_EMAIL,
		PREMIERE_AUTHENT,
		DEMAT_SUBSCRIBE_MOBILE,
		DEMAT_SUBSCRIBE_FIXE,
		DEMAT_RESILIATE,
		SYVAZO_MULTIMEDIA,
		AUTRE

	}


	public enum MessageType {

		EMAIL, SMS
	}


	/**
	 * Wraps one ContactRequest created with the Builder. Each with* call writes straight into that
	 * instance, so a call made after build also changes the request build already returned.
	 */
	public final static class Builder implements Serializable {

		private static final long serialVersionUID = 1L;
		ContactRequest m = new ContactRequest();

		/**
		 * Returns the same instance on every call, not a copy. text, subject, tag, comment, mode
		 * and enabled have no Builder method and must be set on the result directly.
		 */
		public ContactRequest build() {
			return m;
		}

		public Builder withNotifyByEmail(boolean notify) {

			m.notifyByEmail = notify;
			return this;
		}

		public Builder withNotifySms(boolean notify) {

			m.notifyBySms = notify;
			return this;
		}

		public Builder withExtra(Object extra) {

			m.extra = extra;
			return this;
		}

		public Builder withPayload(Object payload) {

			m.payload = payload;
			return this;
		}

		public Builder withLabel(String label) {

			m.label = label;
			return this;
		}

		public Builder withCategory(RequestCategory category) {

			m.category = category;
			return this;
		}

	}

}
