(ns cyvano.core)

(defn -main
  "Prints the arguments separated by single spaces, then a newline."
  [& args]
  (apply println args))
