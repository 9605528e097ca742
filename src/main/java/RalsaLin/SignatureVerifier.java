/*
 * Decodes the data and the signature, builds a CMSSignedData over them and checks each signer
 * against the certificate found for its signer ID.
 */
package RalsaLin;

import java.security.cert.X509Certificate;
import java.util.Base64;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

/**
 * Checks detached PKCS#7 signatures (bcpkix): config("VerifyMessageSignature=<data>,<signature>"),
 * both Base64, verifies each signer of the signature over the data with the certificate the
 * signature carries, and throws when one does not verify.
 */
final class SignatureVerifier {
    String config(String setting) throws Exception {
        Option option = new Option(setting);
        // Anything other than setting VerifyMessageSignature, as Option reports it, is rejected
        // before decoding.
        if (option.isGet() || !option.is("VerifyMessageSignature")) {
            throw new IllegalArgumentException("Unknown setting: " + setting);
        }
        // Base64 text holds no comma, so the first comma splits data from signature; without a
        // comma, parts[1] throws.
        String[] parts = option.getValue().split(",");
        CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray(Base64.getDecoder().decode(parts[0])),
            Base64.getDecoder().decode(parts[1]));
        for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
            // Takes the first certificate that matches the signer ID; with none, next() throws, so
            // the signer fails.
            X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(holder);
            if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert))) {
                throw new SecurityException("The message signature does not verify.");
            }
        }
        // Reached once every signer has verified, and also when there are no signers.
        return "";
    }
}
