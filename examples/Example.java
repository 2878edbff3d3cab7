import com.evtedor.crypto.Constant;
import com.evtedor.crypto.Crypto;
import com.evtedor.crypto.CryptoFactory;

/**
 * Encrypts, decrypts, signs and verifies the text given on the command line
 * in md5, desede and rsa modes, with the settings in CbkCrypto.properties.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// Without an argument a fixed sample text is encrypted and signed.
		String text = args.length > 0 ? args[0] : "hello CbkCrypto";
		String clientId = Constant.getStringValue(Constant.CONF_KEY_MCLIENTID);
		String[] modes = {"md5", "desede", "rsa"};
		for (int i = 0; i < modes.length; i++) {
			CryptoFactory factory = CryptoFactory.getInstance(modes[i]);
			Crypto me = factory.getCrypto();
			// in rsa the other party reads what this client writes
			Crypto other = "rsa".equals(modes[i]) ? factory.getCrypto("evtedor", clientId) : me;
			String code = me.encryptData(text);
			String sign = me.signData(text);
			System.out.println("[" + modes[i] + "] encrypted: " + code);
			// Decrypting and verifying go through other, which is the same object as me except in
			// rsa mode.
			System.out.println("[" + modes[i] + "] decrypted: " + other.decryptData(code));
			System.out.println("[" + modes[i] + "] signature: " + sign);
			System.out.println("[" + modes[i] + "] verified:  " + other.verifyData(text, sign));
		}
	}
}
