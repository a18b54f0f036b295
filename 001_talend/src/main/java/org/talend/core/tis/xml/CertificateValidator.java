package org.talend.core.tis.xml;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertPathValidator;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.talend.commons.CommonsPlugin;
import org.talend.commons.exception.ExceptionHandler;

public class CertificateValidator {

    public boolean verifyCert(KeyStore trustStore, X509Certificate cert, Date signatureDate) {

        boolean isValid = false;
        try {
            checkCertPath(trustStore, cert, signatureDate, null);
            isValid = true;
        } catch (IOException e) {
            if (CommonsPlugin.isDebugMode()) {
                ExceptionHandler.process(e);
            }
        } catch (GeneralSecurityException e) {
            if (CommonsPlugin.isDebugMode()) {
                ExceptionHandler.process(e);
            }
        } catch (RuntimeException e) {
            if (CommonsPlugin.isDebugMode()) {
                ExceptionHandler.process(e);
            }
        }
        return isValid;
    }

    boolean isSelfSigned(X509Certificate cert) {
        try {
            // Try to verify certificate signature with its own public key
            PublicKey publicKey = cert.getPublicKey();
            cert.verify(publicKey);
            return true;
        } catch (Exception e) {
            // Invalid signature --> not self-signed
            return false;
        }
    }

    void checkCertPath(KeyStore trustStore, X509Certificate cert, Date signatureDate, Date currentTestDate)
            throws IOException, GeneralSecurityException {
        // Key Store must not be null
        if (trustStore == null) {
            throw new NullPointerException("Missing code-signing key store for validation");
        }
        if (cert == null) {
            throw new NullPointerException("Missing code-signing certificate for validation");
        }

        CertPathBuilderResult cpbr = null;
        // Setup the set of trusted (root) certificates
        Set<TrustAnchor> trustAnchors = new HashSet<TrustAnchor>();

        // List that will hold all intermediate (non self signed) certificates
        // from the trust store otherwise, PKIX is not able to build the chain.
        List<X509Certificate> intermediateCerts = new ArrayList<X509Certificate>();
        // Selector allows to complete path construction
        X509CertSelector selector = new X509CertSelector();
        selector.setCertificate(cert);
        // This is needed to be sure to hold the end leaf certificate in the
        // intermediate certificates otherwise, chain builder fails.
        intermediateCerts.add(cert);

        // Add each trusted certificates from trust store alias into the
        // trustAnchors list.
        Enumeration<String> aliases = trustStore.aliases();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            if (trustStore.isCertificateEntry(alias)) {
                X509Certificate tcert = (X509Certificate) trustStore.getCertificate(alias);
                if (tcert.getBasicConstraints() < 0) {
                    // A basic constraints value of -1 indicates "no ca":
                    // we skip it because we only want CA certificates
                    continue;
                }
                if (isSelfSigned(tcert)) {
                    // So, is a root CA.
                    trustAnchors.add(new TrustAnchor(tcert, null));
                } // We have a node CA in the trust store, add it into the
                // intermediateCerts
                // list.
                else {
                    intermediateCerts.add(tcert);
                }
            }
        }

        // Final configuration for path checking
        PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(trustAnchors, selector);
        pkixParams.setRevocationEnabled(false); // Disable revocation check
        // Set the date for chain building validation, often the date from
        // signature date
        pkixParams.setDate(signatureDate);
        CertPathBuilder cpb = CertPathBuilder.getInstance("PKIX");

        // Use the non root CA in trust store as possibly the missing
        // certificate path to reach
        // the root CA.
        pkixParams.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(intermediateCerts)));

        // Build the path
        cpbr = cpb.build(pkixParams);

        // Checks certificate validity date, using current date if date argument
        // is null
        if (currentTestDate == null) {
            currentTestDate = new Date();
        }

        // Checks each certificates in the path in order to validate them
        for (Certificate certificate : cpbr.getCertPath().getCertificates()) {
            X509Certificate xcert = (X509Certificate) certificate;
            // Upper level certificate check. Code signing validity
            // check is done by cpb.build() above.
            if (!xcert.equals(cert)) {
                xcert.checkValidity(currentTestDate);
            }
        }

        // Validate the built path
        CertPathValidator validator = CertPathValidator.getInstance("PKIX");
        validator.validate(cpbr.getCertPath(), pkixParams);
    }
}
