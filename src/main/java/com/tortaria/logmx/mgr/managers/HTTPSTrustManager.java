package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.util.MessageDialogs;

import java.net.Socket;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.swing.JOptionPane;

import unnamed.MainFrame;

/**
 * Checks the certificate of an HTTPS server: a certificate trusted by Java is accepted; any other
 * one (e.g. self-signed) is shown to the user, who accepts it or not. A certificate accepted by
 * the user is not asked about again until this program ends. As an extended trust manager it also
 * makes the host-name check itself (the JDK adds its own to a plain one), so the user may accept a
 * certificate that names another host.
 */
final class HTTPSTrustManager extends X509ExtendedTrustManager {

   /** SHA-256 fingerprints of the certificates the user accepted */
   private static final Set<String> acceptedCertificates = new HashSet<String>();

   private final HTTPSFileManager manager;
   private final X509ExtendedTrustManager defaultTrustManager;

   /**
    * The default factory, initialised with a null KeyStore, uses the JDK's default trust store.
    * The first extended trust manager it returns is kept for all delegated checks.
    */
   HTTPSTrustManager(HTTPSFileManager manager) throws Exception {
      this.manager = manager;
      final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      X509ExtendedTrustManager found = null;
      for (TrustManager tm : factory.getTrustManagers()) {
         if (tm instanceof X509ExtendedTrustManager) {
            found = (X509ExtendedTrustManager) tm;
            break;
         }
      }
      this.defaultTrustManager = found;
   }

   @Override
   public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      // Client certificates are checked by the default trust manager alone, and the user is never
      // asked.
      this.defaultTrustManager.checkClientTrusted(chain, authType);
   }

   @Override
   public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
      this.defaultTrustManager.checkClientTrusted(chain, authType, socket);
   }

   @Override
   public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
      this.defaultTrustManager.checkClientTrusted(chain, authType, engine);
   }

   @Override
   public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      // The two-argument form goes through the Socket overload, so a failure here also leads to
      // the question to the user.
      checkServerTrusted(chain, authType, (Socket) null);
   }

   @Override
   public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
      try {
         this.defaultTrustManager.checkServerTrusted(chain, authType, engine);
      } catch (CertificateException e) {
         askUser(chain, e);
      }
   }

   /** The certificate and the host name are checked as Java does; the user decides on a failure. */
   @Override
   public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
      try {
         this.defaultTrustManager.checkServerTrusted(chain, authType, socket);
      } catch (CertificateException e) {
         askUser(chain, e);
      }
   }

   /**
    * Only the leaf certificate chain[0] is fingerprinted and shown. The accepted set is static, so
    * one acceptance covers every instance until the JVM ends. The dialog runs outside the lock, so
    * two threads may both ask about the same certificate.
    */
   private void askUser(X509Certificate[] chain, CertificateException e) throws CertificateException {
      // With no certificate to show, the original failure is thrown without asking.
      if (chain == null || chain.length == 0) {
         throw e;
      }
      final String fingerprint = fingerprint(chain[0]);
      synchronized (acceptedCertificates) {
         if (acceptedCertificates.contains(fingerprint)) {
            return;
         }
      }
      final X509Certificate cert = chain[0];
      final String question = "The certificate of the HTTPS server for \"" + this.manager.getCurrentURL()
            + "\" is not trusted:\n" + e.getMessage() + "\n\nSubject: " + cert.getSubjectX500Principal().getName()
            + "\nIssuer: " + cert.getIssuerX500Principal().getName() + "\nValid from " + cert.getNotBefore()
            + " to " + cert.getNotAfter() + "\nSHA-256 fingerprint: " + fingerprint
            + "\n\nDo you want to trust this certificate and go on?";
      // Any answer but Yes, including closing the dialog, rethrows the original failure.
      if (MessageDialogs.askWarning(question, MainFrame.getInstance()) != JOptionPane.YES_OPTION) {
         throw e;
      }
      synchronized (acceptedCertificates) {
         acceptedCertificates.add(fingerprint);
      }
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      return this.defaultTrustManager.getAcceptedIssuers();
   }

   private static String fingerprint(X509Certificate cert) throws CertificateException {
      try {
         // SHA-256 is taken over the DER encoding and gives 32 bytes. Each byte is printed as two
         // uppercase hex digits joined by ':', e.g. 0xAB gives "AB".
         final byte[] digest = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
         final StringBuilder sb = new StringBuilder();
         for (byte b : digest) {
            if (sb.length() != 0) {
               sb.append(':');
            }
            sb.append(String.format("%02X", b & 0xff));
         }
         return sb.toString();
      } catch (java.security.NoSuchAlgorithmException e) {
         // SHA-256 is required on every Java platform. The exception is wrapped to fit the
         // CertificateException signatures.
         throw new CertificateException(e);
      }
   }
}
