// Stand-in for the vendor ad SDK (com.nornera, not served here): figures of one storage operation.
package com.nornera.android.core.private_;

public class DatabaseStats {

    private final DatabaseStatsBuilder builder;

    private DatabaseStats(DatabaseStatsBuilder builder) {
        this.builder = builder;
    }

    public String getStorageName() {
        return builder.databaseName;
    }

    public int getStorageVersion() {
        return builder.version;
    }

    public long getSizeBefore() {
        return builder.sizeBefore;
    }

    public long getSizeAfter() {
        return builder.sizeAfter;
    }

    public long getEntriesBefore() {
        return builder.countBefore;
    }

    public long getEntriesAfter() {
        return builder.countAfter;
    }

    public int getOperation() {
        return builder.event;
    }

    public static class DatabaseStatsBuilder {

        private int event;
        private String databaseName;
        private int version;
        private long countBefore;
        private long sizeBefore;
        private long countAfter;
        private long sizeAfter;

        public DatabaseStatsBuilder setEvent(int event) {
            this.event = event;
            return this;
        }

        public DatabaseStatsBuilder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public DatabaseStatsBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public DatabaseStatsBuilder setCountBefore(long countBefore) {
            this.countBefore = countBefore;
            return this;
        }

        public DatabaseStatsBuilder setSizeBefore(long sizeBefore) {
            this.sizeBefore = sizeBefore;
            return this;
        }

        public DatabaseStatsBuilder setCountAfter(long countAfter) {
            this.countAfter = countAfter;
            return this;
        }

        public DatabaseStatsBuilder setSizeAfter(long sizeAfter) {
            this.sizeAfter = sizeAfter;
            return this;
        }

        public DatabaseStats build() {
            return new DatabaseStats(this);
        }
    }
}
