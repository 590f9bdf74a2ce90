// Stand-in for the maker's permission helper: the permissions one request asks for.
package com.mylhyl.acp;

public class AcpOptions {
    final String[] mPermissions;

    private AcpOptions(String[] permissions) {
        mPermissions = permissions;
    }

    public static class Builder {
        private String[] mPermissions = new String[0];

        /**
         * Unlike the public Builder, this one takes no dialog texts.
         */
        public Builder setPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(mPermissions);
        }
    }
}
