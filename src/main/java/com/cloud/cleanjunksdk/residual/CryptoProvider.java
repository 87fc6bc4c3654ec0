package com.cloud.cleanjunksdk.residual;

import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * Provider "Crypto" with a SHA1PRNG SecureRandom whose output follows from its seed alone, so that
 * AesCrypto derives the same key from the same seed on every run: the state starts as the SHA-1 of
 * the seed, each output block is the SHA-1 of the state, and the state moves on by that block.
 */
public final class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG seeded only by setSeed");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    public static final class Sha1Prng extends SecureRandomSpi {

        private byte[] state = new byte[0];
        private byte[] block = new byte[0];
        private int used;

        @Override
        protected void engineSetSeed(byte[] seed) {
            state = sha1(state, seed);
            used = block.length;
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            for (int i = 0; i < bytes.length; i++) {
                if (used == block.length) {
                    block = sha1(state);
                    state = sha1(state, block);
                    used = 0;
                }
                bytes[i] = block[used++];
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            engineNextBytes(seed);
            return seed;
        }

        private static byte[] sha1(byte[]... parts) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                for (byte[] part : parts) {
                    digest.update(part);
                }
                return digest.digest();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
