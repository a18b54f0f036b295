/*
 * Creates and checks enveloped XML signatures over a whole DOM document with the javax.xml.crypto
 * DOM factory. sign drops an existing root-level Signature and loads the private key and
 * certificate from the key store manager. It then builds references to the document and, when
 * timestamping, to a signed Timestamp property, and appends the new Signature under the root.
 * valid finds the single root-level Signature, unmarshals it with a SignatureKeySelector bound to
 * the verify key store, validates it and checks the expected references, returning 0 or a nonzero
 * code. Both paths read the same algorithm fields, so a document must be checked with the settings
 * it was signed with.
 */
package org.talend.core.tis.xml;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignatureProperties;
import javax.xml.crypto.dsig.SignatureProperty;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.XMLValidateContext;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

import org.talend.commons.CommonsPlugin;
import org.talend.commons.exception.CommonExceptionHandler;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.core.tis.data.ImportValidator;
import org.talend.core.tis.data.SignatureSettings;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds the algorithm settings for one signer or verifier; an instance keeps no per-document
 * state, and each sign or valid call builds its own factory objects.
 */
public class ItemDomSignature {

    public static final String TYPE = "DOM"; //$NON-NLS-1$

    public static final String TIMEZONE = "UTC"; //$NON-NLS-1$

    public static final String TIMESTAMP = "Timestamp"; //$NON-NLS-1$

    public static final String SIGNATURE = "Signature"; //$NON-NLS-1$

    /**
     * UTC format
     */
    static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$

    static {
        // Pins the shared formatter to UTC so that the text sign writes and the text getTimestamp
        // parses mean the same instant whatever the JVM's default zone is.
        DATEFORMAT.setTimeZone(TimeZone.getTimeZone(TIMEZONE));
    }

    /**
     * Null by default; while it stays null, sign derives the method from the private key's
     * algorithm and the current algoLen.
     */
    private String signatureMethodUri;

    /**
     * Used for SignedInfo canonicalization only; the timestamp reference always uses exclusive
     * canonicalization, whatever this holds.
     */
    private String canonicalizationMethodUri = CanonicalizationMethod.EXCLUSIVE;

    /**
     * Starts in step with the default algoLen of _512; setAlgoLen resets it, but a later
     * setDigestMethod call overrides that again.
     */
    private String digestMethod = DigestMethod.SHA512;

    /**
     * Applied to the document reference in sign, and required on that reference by valid before it
     * counts as the enveloped signature.
     */
    private String transformAlgorithm = Transform.ENVELOPED;

    /**
     * Used as the URI of the first reference in sign and matched against each reference URI in
     * valid, so signer and verifier must agree on it.
     */
    private String referenceUri = ""; //$NON-NLS-1$

    /**
     * Drives both the digest (through setAlgoLen) and the length suffix of the default RSA or
     * ECDSA signature method URI.
     */
    private AlgoLength algoLen = AlgoLength._512;

    /**
     * Handed to each SignatureKeySelector in valid to decide whether a certificate from KeyInfo is
     * accepted against the verify key store.
     */
    protected CertificateValidator certValidator = new CertificateValidator();

    public String getSignatureMethodUri() {
        return this.signatureMethodUri;
    }

    public void setSignatureMethodUri(String signatureMethodUri) {
        this.signatureMethodUri = signatureMethodUri;
    }

    public String getCanonicalizationMethodUri() {
        return this.canonicalizationMethodUri;
    }

    public void setCanonicalizationMethodUri(String canonicalizationMethodUri) {
        this.canonicalizationMethodUri = canonicalizationMethodUri;
    }

    public String getDigestMethod() {
        return this.digestMethod;
    }

    public void setDigestMethod(String digestMethod) {
        this.digestMethod = digestMethod;
    }

    public String getTransformAlgorithm() {
        return this.transformAlgorithm;
    }

    public void setTransformAlgorithm(String transformAlgorithm) {
        this.transformAlgorithm = transformAlgorithm;
    }

    public String getReferenceUri() {
        return this.referenceUri;
    }

    public void setReferenceUri(String referenceUri) {
        this.referenceUri = referenceUri;
    }

    protected CertificateValidator getCertValidator() {
        return this.certValidator;
    }

    public AlgoLength getAlgoLen() {
        return this.algoLen;
    }

    /**
     * Keeps digest and key length in step: _256 selects SHA-256, _512 selects SHA-512. An RSA key
     * with no explicit method URI then signs with the RSA URI ending in "rsa-sha256" or
     * "rsa-sha512".
     */
    public void setAlgoLen(AlgoLength algoLen) {
        this.algoLen = algoLen;
        switch (algoLen) {
        case _256:
            setDigestMethod(DigestMethod.SHA256);
            break;
        case _512:
            setDigestMethod(DigestMethod.SHA512);
            break;
        default:
        }
    }

    /**
     * Searches the whole document, not only the root's children, for Signature elements in the
     * XMLDSig namespace. It yields a node with flag 0 only when exactly one exists and it is a
     * direct child of the root element. It yields flag 26 when there are none, 52 when there are
     * several, and 212992 when the only one is nested deeper.
     */
    protected SignatureResult getSignatureNode(Document doc) {
        SignatureResult result = new SignatureResult();
        NodeList signList = doc.getElementsByTagNameNS(XMLSignature.XMLNS, SIGNATURE);
        if (signList.getLength() == 0) {
            result.flag = 26;
        } else if (signList.getLength() > 1) {
            CommonExceptionHandler.warn("Shouldn't be more than one signature"); //$NON-NLS-1$
            result.flag = 52;
        } else {
            Element signatureNode = (Element) signList.item(0);
            // A nested signature is rejected even when it is the only one, which matches where
            // sign places its output.
            if (signatureNode.getParentNode() == doc.getDocumentElement()) {
                result.signatureNode = signatureNode;
                result.flag = 0;
            } else {
                CommonExceptionHandler.warn("The signature must be in root"); //$NON-NLS-1$
                result.flag = 212992;
            }
        }
        return result;
    }

    protected KeyStoreManager getKeyStoreManager() {
        return SignatureSettings.getKeyStoreManager();
    }

    /**
     * Maps the key's algorithm name to a method URI. DSA always gets DSA-SHA1 whatever algoLen is,
     * while RSA and EC append algoLen's length to their base URI. Any other key algorithm fails
     * signing with a KeyException.
     */
    protected String getDefaultSignatureMethodUri(Key key) throws GeneralSecurityException {
        String algorithm = key.getAlgorithm();
        if (Algo.DSA.same(algorithm)) {
            return SignatureMethod.DSA_SHA1;
        }
        if (Algo.RSA.same(algorithm)) {
            return AlgoShaURI.RSA.getURI(getAlgoLen());
        }
        if (Algo.ECDSA.same(algorithm)) {
            return AlgoShaURI.ECDSA.getURI(getAlgoLen());
        }
        throw new KeyException("unsupported key algorithm: " + algorithm); //$NON-NLS-1$
    }

    /**
     * Returns true here. Because it is protected and non-final, an override switches sign and
     * valid together between the timestamped form and the plain form.
     */
    protected boolean needTimestamp() {
        return true;
    }

    protected Date getSigningDate() {
        return new Date();
    }

    /**
     * Produces the text stored in the Timestamp element, in the pattern yyyy-MM-dd HH:mm:ss in
     * UTC, so sub-second precision is dropped.
     */
    protected String getSigningDateValue() {
        return DATEFORMAT.format(getSigningDate());
    }

    /**
     * Prefixes '#' so that an element id becomes a same-document URI fragment; the same form is
     * used for reference URIs and for the SignatureProperty target.
     */
    protected String getRefId(String id) {
        return '#' + id;
    }

    /**
     * Signs the document in place and returns the same instance. On a missing key store or key
     * entry, it returns the document unsigned rather than throwing.
     */
    public Document sign(Document doc) throws GeneralSecurityException, MarshalException, IOException, XMLSignatureException {
        SignatureResult signatureResult = getSignatureNode(doc);
        // Removing the old signature first keeps it out of the new digest and leaves a single
        // Signature for valid to find. When several signatures exist or one is nested, nothing is
        // removed here.
        if (signatureResult.signatureNode != null && signatureResult.flag == 0) {
            doc.getDocumentElement().removeChild(signatureResult.signatureNode);
        }
        KeyStoreManager keyStoreManager = getKeyStoreManager();
        KeyStore keyStore = keyStoreManager.getSignKeyStore();
        // This early return, like the one for a missing key entry, happens after any old signature
        // was already removed, so the document comes back without a signature.
        if (keyStore == null) {
            CommonExceptionHandler.warn("Can't load the key store for signature"); //$NON-NLS-1$
            return doc;
        }
        char[] signingkeyPassword = keyStoreManager.getSignKeyStoreSetting().getKeyPassword();
        String keyAlias = keyStoreManager.getSignKeyStoreSetting().getKeyAlias();
        // The alias must name a private key entry: getEntry returns null for an unknown alias, and
        // another entry type makes the cast throw ClassCastException.
        KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias,
                new KeyStore.PasswordProtection(signingkeyPassword));
        if (keyEntry == null) {
            CommonExceptionHandler.warn("Can't find valid key for signature"); //$NON-NLS-1$
            return doc;
        }

        X509Certificate cert = (X509Certificate) keyEntry.getCertificate();
        PrivateKey signingKey = keyEntry.getPrivateKey();
        XMLSignatureFactory signatureFactory = XMLSignatureFactory.getInstance(TYPE);
        // The ids start with '_' because XML ID values cannot begin with a digit and a random UUID
        // string may.
        String signatureId = '_' + UUID.randomUUID().toString();
        String signaturePropertyId = '_' + UUID.randomUUID().toString();

        List<Reference> references = new ArrayList<>();
        Transform envelopedTransform = signatureFactory.newTransform(getTransformAlgorithm(), (TransformParameterSpec) null);
        DigestMethod digestMethod = signatureFactory.newDigestMethod(getDigestMethod(), null);
        // The enveloped transform lets the digest of the document leave out the Signature element
        // that will be inserted into it.
        Reference reference = signatureFactory.newReference(getReferenceUri(), digestMethod,
                Collections.singletonList(envelopedTransform), null, null);
        references.add(reference);
        if (needTimestamp()) {
            Transform objectTransform = signatureFactory.newTransform(CanonicalizationMethod.EXCLUSIVE,
                    (TransformParameterSpec) null);
            // The second reference points at the SignatureProperty by its id and is typed as
            // SignatureProperties, so the timestamp is covered by the signature. valid looks for
            // exactly this type and URI pairing.
            Reference objectReference = signatureFactory.newReference(getRefId(signaturePropertyId), digestMethod,
                    Collections.singletonList(objectTransform), SignatureProperties.TYPE, null);
            references.add(objectReference);
        }
        // An explicitly set method URI wins over the one derived from the key, even if the two
        // disagree.
        String matchSignatureMethodUri = getSignatureMethodUri();
        if (matchSignatureMethodUri == null) {
            matchSignatureMethodUri = getDefaultSignatureMethodUri(signingKey);
        }
        SignatureMethod signatureMethod = signatureFactory.newSignatureMethod(matchSignatureMethodUri, null);
        CanonicalizationMethod c14nMethod = signatureFactory.newCanonicalizationMethod(getCanonicalizationMethodUri(),
                (C14NMethodParameterSpec) null);
        SignedInfo signedInfo = signatureFactory.newSignedInfo(c14nMethod, signatureMethod, references);

        // KeyInfo
        List x509Content = new ArrayList<>();
        // KeyInfo carries the subject name and the certificate itself. The verifier's key selector
        // reads only the certificate entries, and valid also date-checks them against the
        // timestamp.
        x509Content.add(cert.getSubjectX500Principal().getName());
        x509Content.add(cert);
        KeyInfoFactory keyInfoFactory = signatureFactory.getKeyInfoFactory();
        X509Data x509Data = keyInfoFactory.newX509Data(x509Content);
        KeyInfo keyInfo = keyInfoFactory.newKeyInfo(Collections.singletonList(x509Data));

        XMLSignature sign = null;
        if (needTimestamp()) { // make signed timestamp
            // The Timestamp element is created in the XMLDSig namespace without a prefix, so its
            // node name is the bare "Timestamp" that getTimestamp compares against.
            Element timestamp = doc.createElementNS(XMLSignature.XMLNS, TIMESTAMP);
            timestamp.setTextContent(getSigningDateValue());

            XMLStructure content = new DOMStructure(timestamp);
            // The property targets "#" plus the signature id, which is how
            // getTimestampSignatureProperty later finds it, and carries its own id so the second
            // reference can point to it.
            SignatureProperty signatureProperty = signatureFactory.newSignatureProperty(Collections.singletonList(content),
                    getRefId(signatureId), signaturePropertyId);
            SignatureProperties signatureProperties = signatureFactory
                    .newSignatureProperties(Collections.singletonList(signatureProperty), null);
            XMLObject object = signatureFactory.newXMLObject(Collections.singletonList(signatureProperties), null, null, null);
            // The signature is given signatureId here; without it, the property's target would not
            // resolve to this signature.
            sign = signatureFactory.newXMLSignature(signedInfo, keyInfo, Collections.singletonList(object), signatureId, null);
        } else {
            sign = signatureFactory.newXMLSignature(signedInfo, keyInfo);
        }
        // Using the root element as parent appends the Signature as the root's last child, the
        // only position getSignatureNode accepts.
        XMLSignContext signContext = new DOMSignContext(signingKey, doc.getDocumentElement());
        sign.sign(signContext);
        return doc;
    }

    public boolean verify(Document doc) {
        // True only for code 0, so any other code, including those from a missing timestamp, reads
        // as not verified.
        return (valid(doc) == 0) ? true : false;
    }

    /**
     * Returns 0 when the signature is acceptable and otherwise the first failing check's code. The
     * order is: locate the node, require a verify key store, unmarshal, read the timestamp,
     * validate cryptographically, then inspect the references.
     */
    public int valid(Document doc) {
        // Read once per call; when true, a missing signature and a missing timestamp are
        // tolerated, but no other failure is.
        boolean validGP = ImportValidator.validGP();
        // find signature
        SignatureResult signatureResult = getSignatureNode(doc);
        if (signatureResult.signatureNode == null || signatureResult.flag != 0) {
            // Only the "no signature at all" case can be excused; several signatures or a nested
            // one still return their own code.
            if (signatureResult.flag == 26) {
                CommonExceptionHandler.warn("Can't find any signature"); //$NON-NLS-1$
                if (validGP) { // ignored when validGP, return ok
                    return 0;
                }
            }
            return signatureResult.flag;
        }
        Element signatureNode = signatureResult.signatureNode;
        KeyStoreManager keyStoreManager = getKeyStoreManager();
        KeyStore verifyKeyStore = keyStoreManager.getVerifyKeyStore();
        if (verifyKeyStore == null) {
            CommonExceptionHandler.warn("Can't find a keystore to validate the signature"); //$NON-NLS-1$
            // With no key store to check certificates against, nothing can be validated, so 104 is
            // returned before any parsing.
            return 104;
        }

        SignatureKeySelector signatureKeySelector = new SignatureKeySelector(verifyKeyStore, getCertValidator());
        XMLValidateContext xmlContext = new DOMValidateContext(signatureKeySelector, signatureNode);
        // Asks the provider to cache dereferenced reference data during validation.
        xmlContext.setProperty("javax.xml.crypto.dsig.cacheReference", Boolean.TRUE); //$NON-NLS-1$

        // The secure validation switch is set under both property names, one for the Apache
        // provider and one for the JDK's internal copy, so whichever provider the factory resolves
        // sees it.
        xmlContext.setProperty("org.apache.jcp.xml.dsig.secureValidation", true); //$NON-NLS-1$
        xmlContext.setProperty("org.jcp.xml.dsig.secureValidation", true); //$NON-NLS-1$

        try {
            XMLSignatureFactory signatureFactory = XMLSignatureFactory.getInstance(TYPE);
            // Unmarshalling only parses the structure; a malformed Signature throws
            // MarshalException, which is turned into 13 below.
            XMLSignature xmlSignature = signatureFactory.unmarshalXMLSignature(xmlContext);
            String timestampId = null;
            Date timestamp = null;
            SignatureProperty timestampSignatureProperty = getTimestampSignatureProperty(xmlSignature);
            // A missing timestamp property gives 208 unless validGP is set, in which case
            // validation goes on with a null timestamp.
            if (timestampSignatureProperty == null && needTimestamp()) {
                CommonExceptionHandler.warn("Didn't find the timestamp property"); //$NON-NLS-1$
                if (!validGP) { // ignored when validGP, continue
                    return 208;
                }
            } else if (timestampSignatureProperty != null) {
                // A property that exists but holds no parsable Timestamp gives 425984 even under
                // validGP.
                timestamp = getTimestamp(timestampSignatureProperty);
                if (timestamp == null) {
                    CommonExceptionHandler.warn("Wrong timestamp"); //$NON-NLS-1$
                    return 425984;
                }
                // The "#"-prefixed property id is what the signed timestamp reference must point
                // to in the loop below.
                timestampId = getRefId(timestampSignatureProperty.getId());
            }
            // set the signed timestamp for date validate with certificates
            signatureKeySelector.setSignedTimestamp(timestamp);
            // The key selector reads signedTimestamp when validate asks for a key, so the
            // timestamp has to be set before this call. A failed core validation gives 13.
            if (xmlSignature.validate(xmlContext)) {
                boolean foundEnvelopedSig = false;
                boolean foundSignedTimestamp = false;
                for (Object referenceObject : xmlSignature.getSignedInfo().getReferences()) {
                    Reference reference = (Reference) referenceObject;
                    // A reference with the configured URI counts as the enveloped signature only
                    // if one of its transforms uses the configured transform algorithm.
                    if (getReferenceUri().equals(reference.getURI())) {
                        List<Transform> transforms = reference.getTransforms();
                        for (Transform transform : transforms) {
                            if (transform.getAlgorithm().equals(getTransformAlgorithm())) {
                                foundEnvelopedSig = true;
                            }
                        }
                    } else if (timestampId != null && SignatureProperties.TYPE.equals(reference.getType())
                            && reference.getURI().equals(timestampId)) {
                        // Certificates are date-checked against the signed time only here, inside
                        // the timestamp reference. An expired certificate gives 27262976 and a
                        // not-yet-valid one gives 106496.
                        Iterator keyInfoIterator = xmlSignature.getKeyInfo().getContent().iterator();
                        while (keyInfoIterator.hasNext()) {
                            XMLStructure info = (XMLStructure) keyInfoIterator.next();
                            if (!(info instanceof X509Data)) {
                                continue;
                            }
                            X509Data x509Data = (X509Data) info;
                            Iterator x509Iterator = x509Data.getContent().iterator();
                            while (x509Iterator.hasNext()) {
                                Object contentObject = x509Iterator.next();
                                if (!(contentObject instanceof X509Certificate)) {
                                    continue;
                                }
                                X509Certificate cert = (X509Certificate) contentObject;
                                try {
                                    // only check when has timestamp
                                    if (timestamp != null) {
                                        cert.checkValidity(timestamp);
                                    }
                                } catch (CertificateExpiredException e) {
                                    return 27262976;
                                } catch (CertificateNotYetValidException e) {
                                    return 106496;
                                }
                            }
                        }
                        // Set once the reference is seen, even if KeyInfo held no certificate to
                        // check.
                        foundSignedTimestamp = true;
                    }
                }

                // The timestamp check runs before the enveloped check, so a document missing both
                // gets 208 unless validGP is set, and then 53248.
                if (needTimestamp() && !foundSignedTimestamp) {
                    CommonExceptionHandler.warn("Didn't find the timestamp property"); //$NON-NLS-1$
                    if (!validGP) { // ignored when validGP, continue
                        return 208;
                    }
                }
                if (!foundEnvelopedSig) {
                    return 53248;
                }
                return 0;
            }
            return 13;
        } catch (MarshalException | XMLSignatureException e) {
            if (CommonsPlugin.isDebugMode()) {
                ExceptionHandler.process(e);
            }
            return 13;
        }
    }

    /**
     * Walks every Object and every SignatureProperties block in it and returns the first property
     * whose target is "#" plus this signature's id, or null if none matches.
     */
    private SignatureProperty getTimestampSignatureProperty(XMLSignature xmlSignature) {
        Iterator<?> objects = xmlSignature.getObjects().iterator();
        String signId = getRefId(xmlSignature.getId());
        while (objects.hasNext()) {
            XMLObject object = (XMLObject) objects.next();
            for (Object objectContent : object.getContent()) {
                if (!(objectContent instanceof SignatureProperties)) {
                    continue;
                }
                Iterator iterator = ((SignatureProperties) objectContent).getProperties().iterator();
                while (iterator.hasNext()) {
                    Object signaturePropertiesObject = iterator.next();
                    SignatureProperty signatureProperty = (SignatureProperty) signaturePropertiesObject;
                    if (!signId.equals(signatureProperty.getTarget())) {
                        continue;
                    }
                    return signatureProperty;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    private Date getTimestamp(SignatureProperty signatureProperty) {
        for (Object xmlStructure : signatureProperty.getContent()) {
            DOMStructure domStructure = (DOMStructure) xmlStructure;
            if (domStructure.getNode() == null || !TIMESTAMP.equals(domStructure.getNode().getNodeName())) {
                continue;
            }
            String timestampVal = domStructure.getNode().getTextContent();
            // Empty text is skipped, and text that fails to parse is skipped too. The next
            // Timestamp node is tried, so one bad value does not hide a later good one.
            if (!timestampVal.isEmpty()) {
                try {
                    return DATEFORMAT.parse(timestampVal);
                } catch (ParseException e) {
                    if (CommonsPlugin.isDebugMode()) {
                        ExceptionHandler.process(e);
                    }
                    continue;
                }
            }
        }
        return null;
    }

    /**
     * Each constant's name is compared with Key.getAlgorithm(). ECDSA carries "EC" because that is
     * the name Java's elliptic-curve keys report.
     */
    public enum Algo {
        DSA,
        RSA,
        ECDSA("EC"); //$NON-NLS-1$

        private String realName;

        Algo() {

        }

        Algo(String realName) {
            this.realName = realName;
        }

        /**
         * Returns the override name when one was given, otherwise the constant name, so DSA yields
         * "DSA" and ECDSA yields "EC".
         */
        public String getName() {
            if (realName != null) {
                return realName;
            }
            return name();
        }

        public boolean same(String algo) {
            return getName().equals(algo);
        }
    }

    public enum AlgoLength {
        _256,
        _512;

        /**
         * Parses the digits after the leading underscore: _256 gives 256, and _512 gives 512.
         */
        public int getLength() {
            return Integer.parseInt(name().substring(1));
        }
    }

    public enum AlgoShaURI {
        RSA("http://www.w3.org/2001/04/xmldsig-more#rsa-sha"), //$NON-NLS-1$
        ECDSA("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha"); //$NON-NLS-1$

        private String baseSha;

        AlgoShaURI(String baseSha) {
            this.baseSha = baseSha;
        }

        public String getURI(AlgoLength len) {
            // Appends the length to the base: RSA with _512 gives the base ending in "rsa-sha"
            // followed by 512.
            return baseSha + len.getLength();
        }

        /**
         * Matches by constant name, so an Algo without a counterpart here, such as DSA, yields
         * null.
         */
        public static String getURI(Algo algo, AlgoLength len) {
            for (AlgoShaURI shaUri : values()) {
                if (!shaUri.name().equals(algo.name())) {
                    continue;
                }
                return shaUri.getURI(len);
            }
            return null;
        }

        /**
         * Accepts exactly the four combinations of the two bases and the two lengths; null is
         * rejected up front.
         */
        public static boolean validURI(String uri) {
            if (uri == null) {
                return false;
            }
            for (AlgoShaURI shaUri : values()) {
                for (AlgoLength lengthValue : AlgoLength.values()) {
                    if (!shaUri.getURI(lengthValue).equals(uri)) {
                        continue;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Supplies the verification key by scanning the signature's own KeyInfo. Only certificates the
     * validator accepts against the verify key store, at the signed time, are taken.
     */
    static class SignatureKeySelector extends KeySelector {

        private Date signedTimestamp;

        private final KeyStore verifyKeyStore;

        private final CertificateValidator certValidator;

        public SignatureKeySelector(KeyStore verifyKeyStore, CertificateValidator certValidator) {
            this.verifyKeyStore = verifyKeyStore;
            this.certValidator = certValidator;
        }

        @Override
        @SuppressWarnings("rawtypes")
        public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext context)
                throws KeySelectorException {
            if (keyInfo != null) {
                Iterator keyInfoIterator = keyInfo.getContent().iterator();
                while (keyInfoIterator.hasNext()) {
                    XMLStructure info = (XMLStructure) keyInfoIterator.next();
                    if (!(info instanceof X509Data)) {
                        continue;
                    }
                    X509Data x509Data = (X509Data) info;
                    Iterator x509Iterator = x509Data.getContent().iterator();
                    while (x509Iterator.hasNext()) {
                        Object contentObject = x509Iterator.next();
                        if (!(contentObject instanceof X509Certificate)) {
                            continue;
                        }
                        X509Certificate cert = (X509Certificate) contentObject;
                        // signedTimestamp may be null when validGP let a missing timestamp
                        // through; it is passed on as is to the validator.
                        if (!certValidator.verifyCert(verifyKeyStore, cert, signedTimestamp)) {
                            continue;
                        }
                        final PublicKey key = cert.getPublicKey();

                        // The first certificate that passes both checks wins; later certificates
                        // are never looked at.
                        if (isCompatibleSignatureMethodUri(key, method.getAlgorithm())) {
                            return new KeySelectorResult() {

                                @Override
                                public Key getKey() {
                                    return key;
                                }
                            };
                        }
                    }
                }
            }
            // Reached when KeyInfo is absent or no certificate qualifies; validate reports this as
            // an XMLSignatureException, which valid turns into 13.
            throw new KeySelectorException("No key found!"); //$NON-NLS-1$
        }

        /**
         * Checks only that the method suits the key's family. DSA keys need DSA-SHA1, while RSA
         * and EC keys accept any URI that validURI lists, in either length.
         */
        private boolean isCompatibleSignatureMethodUri(Key key, String uri) {
            if (uri == null) {
                return false;
            }
            String algorithm = key.getAlgorithm();
            if (Algo.DSA.same(algorithm) && uri.equals(SignatureMethod.DSA_SHA1)) {
                return true;
            }
            if (Algo.RSA.same(algorithm) || Algo.ECDSA.same(algorithm)) {
                return AlgoShaURI.validURI(uri);
            }
            return false;
        }

        public Date getSignedTimestamp() {
            return this.signedTimestamp;
        }

        public void setSignedTimestamp(Date signedTimestamp) {
            this.signedTimestamp = signedTimestamp;
        }
    }

    /**
     * Carries the outcome of getSignatureNode: signatureNode is set only together with flag 0, and
     * stays null for every nonzero flag.
     */
    static class SignatureResult {

        Element signatureNode;

        int flag = 0;
    }
}
