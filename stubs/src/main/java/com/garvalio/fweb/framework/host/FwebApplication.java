// Stands in for the fweb framework host: starts the program and loads every part under com.garvalio.fweb.
package com.garvalio.fweb.framework.host;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.garvalio.fweb")
public class FwebApplication {

    public static void main(String[] args) {
        SpringApplication.run(FwebApplication.class, args);
    }
}
