CREATE TABLE IF NOT EXISTS cav_extension_config_collection (
    id TEXT PRIMARY KEY DEFAULT gen_random_uuid()::text,
    document JSONB NOT NULL
);
