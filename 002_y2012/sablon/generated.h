#ifndef GENERATED_H
#define GENERATED_H

#include <string>

using namespace std;

%DECLARE_FUNCTION%

#endif
