var SPD_CONFIG = {"service": "400-123-4567"};
